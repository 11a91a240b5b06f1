/*
 * Defines a UNO enum of seven directions as shared instances, each paired with an int constant so
 * fromInt can switch on it. getDefault returns NONE, while fromInt returns null for any int
 * outside 0 to 6.
 */
package com.sun.star.text;

/**
 * specifies the direction types.
 */
public final class DirectionType extends com.sun.star.uno.Enum {
    /**
     * Private, so the seven constants below are the only instances and callers can compare them
     * with ==.
     */
    private DirectionType (int value) {
        super(value);
    }

    public static DirectionType getDefault() {
        return NONE;
    }

    /**
     * Value 0, the one getDefault returns.
     */
    public static final DirectionType NONE = new DirectionType(0);
    public static final int NONE_value = 0;

    /**
     * move left.
     */
    public static final DirectionType LEFT = new DirectionType(1);
    public static final int LEFT_value = 1;

    /**
     * move right.
     */
    public static final DirectionType RIGHT = new DirectionType(2);
    public static final int RIGHT_value = 2;

    /**
     * move up.
     */
    public static final DirectionType UP = new DirectionType(3);
    public static final int UP_value = 3;

    /**
     * move down.
     */
    public static final DirectionType DOWN = new DirectionType(4);
    public static final int DOWN_value = 4;

    /**
     * move forward.
     */
    public static final DirectionType FORWARD = new DirectionType(5);
    public static final int FORWARD_value = 5;

    /**
     * move backward.
     */
    public static final DirectionType BACKWARD = new DirectionType(6);
    public static final int BACKWARD_value = 6;

    /**
     * Maps an int back to its shared instance, e.g. 4 returns DOWN, while 7 or -1 reach default
     * and return null, so callers must check.
     */
    public static DirectionType fromInt(int value) {
        switch (value) {
            case NONE_value:
                return NONE;
            case LEFT_value:
                return LEFT;
            case RIGHT_value:
                return RIGHT;
            case UP_value:
                return UP;
            case DOWN_value:
                return DOWN;
            case FORWARD_value:
                return FORWARD;
            case BACKWARD_value:
                return BACKWARD;
            default:
                return null;
        }
    }
}
