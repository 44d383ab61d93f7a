package unnamed;

/**
 * The operations a generated message answers in dynamicMethod, which takes ordinal + 1.
 */
public enum ProtoMethods {
    GET_MEMOIZED_IS_INITIALIZED,
    SET_MEMOIZED_IS_INITIALIZED,
    BUILD_MESSAGE_INFO,
    NEW_MUTABLE_INSTANCE,
    NEW_BUILDER,
    GET_DEFAULT_INSTANCE,
    GET_PARSER
}
