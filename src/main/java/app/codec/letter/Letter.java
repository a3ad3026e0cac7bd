/*
 * Value object of an envelope string and an optional body string, passed to LetterCodec for
 * encoding and returned by its decode.
 */
package app.codec.letter;

import android.text.TextUtils;

import org.json.JSONObject;

import app.pay.Logger2;

/**
 * 数据模型
 * <p/>
 * 由数据信封<code>envelope</code>和数据主体<code>body</code>组成
 */
public final class Letter {

    //数据信封
    public final String envelope;
    //数据主体
    public final String body;

    /**
     * 默认构造器
     *
     * @param envelope
     *         数据信封
     * @param body
     *         数据主体，可为<code>null</code>
     */
    public Letter(String envelope, String body) {
        this.envelope = envelope;
        this.body = body;
    }

    /**
     * 获取数据信封
     */
    public String getEnvelope() {
        return envelope;
    }

    /**
     * 获取数据主体，若主体非空则其内容以JSON顶级对象形式返回，为空或解析失败时返回<code>null</code>
     */
    public JSONObject getBodyJson() {
        // Null and empty bodies both give null, as does a body that does not parse as a JSON
        // object, so callers cannot tell these cases apart.
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        try {
            return new JSONObject(body);
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return null;
        }
    }

    /**
     * 获取原始数据主体字符串
     */
    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Used for logging; a null body prints as the text null.
        return String.format("<Letter envelop=%s body=%s>", envelope, body);
    }
}
