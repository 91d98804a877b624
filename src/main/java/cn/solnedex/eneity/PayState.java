/*
 * Pairs a display name with a code, both kept as Strings.
 */
package cn.solnedex.eneity;

public class PayState {

    public String payName;
    /**
     * Capitalised field name: the constructor and setPayCode assign it without this because the
     * parameter payCode differs only in case.
     */
    public String PayCode;

    public PayState(String payName, String payCode) {
        this.payName = payName;
        PayCode = payCode;
    }

    public PayState() {
        super();
    }

    public String getPayCode() {
        return PayCode;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayCode(String payCode) {
        PayCode = payCode;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
