/*
 * Validates a block's broke action and splits its parameter and amount strings into arrays that
 * pair up by index.
 */
package fr.talvotor.xmlCore;

public class TierBlockParameter {
    int id;
    String brokeAction;
    String[] parameter;
    String[] amount;

    public TierBlockParameter(int id, String brokeAction, String parameter, String amount) throws Exception {
        this.id = id;
        this.brokeAction = brokeAction.toUpperCase();
        // Accepts GIVE, ADD, TREASURE or NOTHING in any case; an empty action becomes NOTHING, and
        // anything else throws.
        if (!this.brokeAction.equals("GIVE") && !this.brokeAction.equals("ADD") && !this.brokeAction.equals("TREASURE") && !this.brokeAction.equals("NOTHING")){
            if (!this.brokeAction.equals("")){
                throw new Exception("Bad brokeAction");
            }else{
                this.brokeAction = "NOTHING";
            }
        }
        // For NOTHING, both arrays stay null. Otherwise, parameter "3:7" with amount "2:5" pairs 3
        // with 2 and 7 with 5, while "3:7" with "2" throws.
        if (!this.brokeAction.equals("NOTHING")) {
            this.parameter = parameter.split(":");
            this.amount = amount.split(":");
            if (this.parameter.length != this.amount.length) {
                throw new Exception("parameter and amount don't have the same lenght");
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getBrokeAction() {
        return brokeAction;
    }

    public String[] getParameter() {
        return parameter;
    }

    public String[] getAmount() {
        return amount;
    }
}
