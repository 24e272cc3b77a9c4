package app.builders;

import app.results.BinaryResult;

/**
 * Builds a BinaryResult from the source set on it (UiUtils.binarize).
 */
public class ResultBuilder {
    public Object source;

    public void setSource(Object source) {
        this.source = source;
    }

    public BinaryResult getResult() {
        return new BinaryResult(source);
    }
}
