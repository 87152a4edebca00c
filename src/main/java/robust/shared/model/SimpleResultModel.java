package robust.shared.model;

/**
 * One suggestion from the backend.
 */
public class SimpleResultModel {
    public String msg;
}
