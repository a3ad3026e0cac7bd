package app.result;

/**
 * A payment result in the form the payment SDK answers: resultStatus={..};memo={..};result={..}.
 */
public class ResultFormatter {

    public static String format(int resultStatus, String memo, String result) {
        return "resultStatus={" + resultStatus + "};memo={" + (memo == null ? "" : memo) + "};result={"
                + (result == null ? "" : result) + "}";
    }
}
