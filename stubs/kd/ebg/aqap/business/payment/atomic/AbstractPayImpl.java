package kd.ebg.aqap.business.payment.atomic;

/**
 * Stands in for the host platform's base of payment services.
 */
public abstract class AbstractPayImpl {
}
