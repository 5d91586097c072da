// Stand-in for the app's advert servers (see StandIn): a plain one that has no adverts to show.
package server;

public final class AdApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        s.on("ad_position.php", r -> {
            throw new StandIn.Fail("-1", "无广告");
        });
    }
}
