/*
 * Stand-in for the R class of the not-served Toro library (im.ene.toro3:toro): the one id that the
 * app reads from it. As for a library's R, the value is the app's own id of that name.
 */
package im.ene.toro;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        public static final int container = com.solroren.R.id.container;
    }
}
