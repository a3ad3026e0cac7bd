package com.app.model.protocol;

import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

/** The counts a gift can be sent in at once, as the count picker offers them. */
public class SelectNumberP extends BaseProtocol {
    private List<SelectNumber> numbers;

    public List<SelectNumber> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<SelectNumber> numbers) {
        this.numbers = numbers;
    }
}
