/*
 * Gson response model holding an ack string and two card strings under the keys ack, return_card_1
 * and return_card_2. They are read and replaced through plain getters and setters with no checks.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;

public class ModelVisitingCardRes {
    @SerializedName("ack")
    private String ack;

    @SerializedName("return_card_1")
    private String return_card_1;
    @SerializedName("return_card_2")
    private String return_card_2;

    public String getAck() {
        return ack;
    }

    public String getReturn_card_1() {
        return return_card_1;
    }

    public String getReturn_card_2() {
        return return_card_2;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setReturn_card_1(String return_card_1) {
        this.return_card_1 = return_card_1;
    }

    public void setReturn_card_2(String return_card_2) {
        this.return_card_2 = return_card_2;
    }
}
