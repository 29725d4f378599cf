package kd.ebg.aqap.business.payment.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * Stands in for the host platform's route trace: the fields that decided a payment's route, the
 * chosen payment class (kept on the PaymentInfo, where the host reads it) and the route record.
 */
public abstract class PretreatmentTrace {
    private final List<String> routes = new ArrayList<>();
    private BusiImplInfo busiImplInfo;

    public void addRoute(boolean isDefault, String field, String value) {
        routes.add(field + "=" + value);
    }

    public void setImplClassName(PaymentInfo paymentInfo, String implClassName) {
        paymentInfo.setImplClassName(implClassName);
    }

    public void setPayRouteTrace(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        this.busiImplInfo = busiImplInfo;
    }

    public List<String> getRoutes() {
        return routes;
    }

    public BusiImplInfo getBusiImplInfo() {
        return busiImplInfo;
    }
}
