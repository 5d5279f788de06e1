/*
 * Stand-in server: the game centre and the video centre (categories, lists, downloads).
 */
package standin;

final class Media {

    private Media() {
    }

    static void register(StandInServer server) {
    }
}
