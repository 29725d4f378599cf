package kd.ebg.egf.common.framework.bank.api;

/**
 * Stands in for the host platform's sequence ID creator type.
 */
public interface IBankBatchSeqIDCreator {
}
