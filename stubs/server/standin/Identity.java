/*
 * Stand-in server: the identity actions (accounts, sessions, verification codes, profiles).
 */
package standin;

final class Identity {

    private Identity() {
    }

    static void register(StandInServer server) {
    }
}
