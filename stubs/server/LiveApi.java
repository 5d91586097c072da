// Stand-in for the app's servers (see StandIn): live rooms.
package server;

public final class LiveApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // The backgrounds a live room may take.
        s.on("index.php?r=live/live-room/bg-list", r -> st.list("liveRoomBgs"));
    }
}
