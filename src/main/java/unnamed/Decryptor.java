package unnamed;

/**
 * The config values in AppUtils stay hidden on purpose: this build decodes none of them and hands
 * each value back as it is.
 */
public class Decryptor {

    public String decrypt(String value) {
        return value;
    }
}
