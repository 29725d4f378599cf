package kd.ebg.egf.common.framework.bank.api;

/**
 * Stands in for the host platform's type of every bank service.
 */
public interface IBankService {

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
