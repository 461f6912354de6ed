package options;

/** The kinds of slip that can be printed for an estimate, each with the id the option list uses. */
public enum PrintOption {
    Original_Estimate(1),
    Bill_Details(2),
    Changed_Estimate(3);

    private final int value;

    PrintOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The option with that id, or null when there is none. */
    public static PrintOption getByValue(int value) {
        for (PrintOption option : values()) {
            if (option.value == value) {
                return option;
            }
        }
        return null;
    }
}
