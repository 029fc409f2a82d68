/*
 * Stand-in endpoints of the app's servers for the delivery part's jobs: the delivery task and
 * abnormal lists, their filters and counts, and the address groups. Everything is answered from
 * state kept in the StubBackend.
 */
package stub.backend;

public final class DeliveryEndpoints {

    private DeliveryEndpoints() {
    }

    public static void register(StubBackend b) {
    }
}
