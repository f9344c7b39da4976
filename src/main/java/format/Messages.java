package format;

public final class Messages {
    public static String concat(String first, int second, String third, int fourth) {
        return first + second + third + fourth;
    }
}
