/*
 * The request body that PayModel sends to createMiPiaoOrder. Its three private strings are set
 * only through the constructor, and PayModel passes "1" as isAcceptAgreement.
 */
package org.velbevik.pay.model.bean;

import java.io.Serializable;

public class RequestPayBody implements Serializable {

    public RequestPayBody() {

    }

    public RequestPayBody(String isAcceptAgreement, String payType, String mipiaoId) {
        this.isAcceptAgreement = isAcceptAgreement;
        this.payType = payType;
        this.mipiaoId = mipiaoId;
    }

    private String isAcceptAgreement;

    private String payType;

    private String mipiaoId;


}
