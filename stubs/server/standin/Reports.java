/*
 * Stand-in server: the physical inspection reports (service providers, products, results, functions).
 */
package standin;

final class Reports {

    private Reports() {
    }

    static void register(StandInServer server) {
    }
}
