package callbacks;

/**
 * A list of templates or contractors that is loaded again once a form opened from it comes back
 * with a result.
 */
public interface TemplateRegistry {

    void reload();
}
