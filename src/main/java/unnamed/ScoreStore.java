package unnamed;

public final class ScoreStore {

    public static String[] names = {"", "", "", "", ""};
    public static int[] scores = new int[5];
    public static int unlockedLevels = 1;

    public static void loadScores(String[] names, int[] scores) {
    }

    public static void save() {
    }
}
