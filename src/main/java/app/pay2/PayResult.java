/*
 * Pulls resultStatus, result and memo out of Alipay's answer map once, at construction. A null map
 * or a missing key leaves the matching field null.
 */
package app.pay2;

import java.util.Map;

/**
 * What Alipay answered to a payment: resultStatus (9000 paid, 8000 being confirmed, 6001
 * cancelled, others failed), memo and result.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> answer) {
        resultStatus = answer == null ? null : answer.get("resultStatus");
        result = answer == null ? null : answer.get("result");
        memo = answer == null ? null : answer.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Rebuilds the resultStatus={..};memo={..};result={..} string; null fields print as
        // "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
