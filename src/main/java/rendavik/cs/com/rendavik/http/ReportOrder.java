/*
 * Holder for an order's id and paid amount, both kept as strings with getters and setters.
 */
package rendavik.cs.com.rendavik.http;

/**
 * A paid order as the platform lists it.
 */
public class ReportOrder {
    private String order_id;
    /**
     * A string, so any numeric use must parse it first.
     */
    private String pay_money;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }
}
