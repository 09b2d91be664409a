package eu.weldanor.library;

/**
 * An exception for problematic attempts to access the WeldaNor libraries 
 */
public class WeldaNorLibraryAccessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so lookup methods can throw it without forcing callers to catch it.
     */
    public WeldaNorLibraryAccessException(String message) {
        super(message);
    }

}
