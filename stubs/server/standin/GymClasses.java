/*
 * Stand-in server: the gyms' coaches and classes, and the classes a user bought.
 */
package standin;

final class GymClasses {

    private GymClasses() {
    }

    static void register(StandInServer server) {
    }
}
