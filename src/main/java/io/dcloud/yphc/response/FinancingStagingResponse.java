package io.dcloud.yphc.response;

/**
 * Named only as the element type of an unused list in ComfirmOrderActivity; no member is read.
 */
public class FinancingStagingResponse {
}
