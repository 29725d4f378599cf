package kd.ebg.aqap.business.payment.atomic;

/**
 * Stands in for the host platform's base of payment status services: the page state.
 */
public abstract class AbstractQueryPayImpl {
    private String currentPage = "0";
    private boolean lastPage = true;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = String.valueOf(currentPage);
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
