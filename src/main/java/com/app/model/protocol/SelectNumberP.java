package com.app.model.protocol;

import java.util.List;

/** The counts a gift can be sent in at once, as the count picker offers them. */
public class SelectNumberP extends BaseProtocol {
    private List<Integer> numbers;

    public List<Integer> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<Integer> numbers) {
        this.numbers = numbers;
    }
}
