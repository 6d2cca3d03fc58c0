package app.layout;

/**
 * Routes edges; routing data are made for a router.
 */
public interface Router {
}
