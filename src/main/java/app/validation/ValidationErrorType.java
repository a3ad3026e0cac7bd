package app.validation;

/**
 * Specifies the validation error type.
 */
public enum ValidationErrorType {

    /**
     * Reordering constants changes their ordinal() values, which ordinal-based storage relies on.
     */
    FatalTagMissing,
    NotAllowedTag,
    RequiredParentMissing,
    UnclosedTag,
    UniqueTagDuplicated,
    Deprecated,
    UnpermittedChild,
    Unknown
}
