/* The stand-in server's parts: each registers the actions and routes of one area of the app. */
package standin;

final class Parts {
    private Parts() {
    }

    static void register(StandInServer server) {
        IndoorApi.register(server);
        Map3dApi.register(server);
        AccountActions.register(server);
        HomeActions.register(server);
        FoodActions.register(server);
        SpaceActions.register(server);
        ServiceActions.register(server);
        HomeServiceActions.register(server);
        PersonalActions.register(server);
        DoorActions.register(server);
        ShopActions.register(server);
    }
}
