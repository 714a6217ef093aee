/*
 * Holds one block entry of a tier as read from XML, with the broke action upper-cased and
 * parameter and amount kept as raw colon-separated strings.
 */
package fr.talvotor.xmlCore;

public class TierBlock {
    private int id;
    private int max;
    private int price;
    private String brokeAction;
    private String parameter;
    private String amount;

    /**
     * Nothing here validates or throws; TierFile passes these values to TierBlockParameter, which
     * checks the action and splits the strings.
     */
    public TierBlock(int id, int price, int max, String brokeAction, String parameter, String amount) throws Exception {
        this.id = id;
        this.max = max;
        this.price = price;
        this.brokeAction = brokeAction.toUpperCase();
        this.parameter = parameter;
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getMax() {
        return max;
    }

    public String getBrokeAction() {
        return brokeAction;
    }

    public String getParameter() {
        return parameter;
    }

    public String getAmount() {
        return amount;
    }
}
