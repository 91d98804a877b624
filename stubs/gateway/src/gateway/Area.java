package gateway;

/**
 * The routes of one area of the app (one class per area in package gateway.routes, found there by
 * the gateway at start; a new area needs no registration elsewhere).
 */
public interface Area {
    void routes(Router router);
}
