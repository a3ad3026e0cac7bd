/*
 * Holds short string keys as public static fields. None of them is final, so any code can reassign
 * a key at runtime and every later reader sees the new value.
 */
package protocol.core;

public class Tags {
    public static String tagVm = "vm";
    public static String tagMo = "mo";
    public static String tagBr = "br";
    public static String tagDe = "de";
    public static String tagSt = "st";
    public static String tagTe = "te";
    public static String tagBt = "bt";
    public static String tagAbf = "abf";
    public static String tagAbl = "abl";
    public static String tagAb = "ab";
    public static String tagAd = "ad";
    public static String tagIk = "ik";
    public static String tagAbi = "abi";
    public static String tagRo = "ro";
    public static String tagU = "u";
    public static String tagHit = "hit";
    public static String tagEx = "ex";
    public static String tagPr = "pr";
    public static String tagHo = "ho";
    /**
     * emJ and emA differ only in their last letter.
     */
    public static String tagEmJ = "emJ";
    public static String tagEmA = "emA";
    public static String tagSr = "sr";
    public static String tagDt = "dt";
    public static String tagMa = "ma";
    public static String tagHd = "hd";
    /**
     * probe is the only value here longer than three characters.
     */
    public static String tagProbe = "probe";
}
