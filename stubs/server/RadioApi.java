// Stand-in for the app's servers (see StandIn): the radio tab's stations, live rooms and contests.
package server;

import com.google.gson.JsonObject;

public final class RadioApi implements StandIn.Api {
    /** The station lists of the radio page, by the stations' "area". */
    static final String[] AREAS = {"city", "province", "center"};

    @Override
    public void register(StandIn s) {
        Store st = s.store;
        s.on("v28/get_radio_station.php", r -> {
            JsonObject page = new JsonObject();
            page.add("local", StandIn.GSON.toJsonTree(st.expand(st.where("stations", "area", "local"))));
            page.add("hotradio", StandIn.GSON.toJsonTree(st.expand(st.where("stations", "isHotRadio", "1"))));
            page.add("liveList", StandIn.GSON.toJsonTree(st.list("liveTopics")));
            page.add("programClassification", StandIn.GSON.toJsonTree(st.list("programClasses")));
            return page;
        });
        // list_type names one list; none ("") asks for all three.
        s.on("index.php?r=program/radio-station-detail", r -> {
            JsonObject page = new JsonObject();
            for (String area : AREAS) {
                if (r.str("list_type").isEmpty() || r.str("list_type").equals(area)) {
                    page.add(area, StandIn.GSON.toJsonTree(st.expand(st.where("stations", "area", area))));
                }
            }
            return page;
        });
        s.on("v21/get_live_bocai.php", r -> st.list("bocai"));
        s.on("index.php?r=program/radio-station-top-list", r -> st.list("radioRecommend").get(0));
    }
}
