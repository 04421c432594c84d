/*
 * Writes the static high-score table and unlockedLevels into record 1 of the "scores" record store
 * and reads them back. The layout is fixed, five UTF name and int score pairs and then the level
 * count, and loadScores reads that same order, so both methods must change together. Errors on
 * either side are printed and dropped, leaving memory as it was.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The five high scores, highest first, and the number of unlocked levels, kept in one record of
 * a MIDP record store.
 */
public final class ScoreStore {

    public static String[] names = {"", "", "", "", ""};
    public static int[] scores = new int[5];
    public static int unlockedLevels = 1;

    // Leaves the arrays and unlockedLevels as they are while nothing is stored yet.
    public static void loadScores(String[] names, int[] scores) {
        try {
            RecordStore store = RecordStore.openRecordStore("scores", true);
            if (store.getNumRecords() > 0) {
                // Record 1 is the first ID a new record store hands out, which is the record save
                // adds.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < 5; ++i) {
                    // Fills the arrays passed in, while unlockedLevels always goes to the static
                    // field.
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
                unlockedLevels = in.readInt();
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Exception Catch" + ex);
        }
    }

    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < 5; ++i) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            out.writeInt(unlockedLevels);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("scores", true);
            // The first save adds the record and later ones overwrite record 1, so the store only
            // ever holds one.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Exception Catch" + ex);
        }
    }
}
