/*
 * Stand-in server: the self-test results, training reports and coach share files.
 */
package standin;

final class SelfTests {

    private SelfTests() {
    }

    static void register(StandInServer server) {
    }
}
