/*
 * Singleton helper that, given a join point, checks that the target is an AbstractBox and calls
 * parseDetails on it if it is not yet parsed.
 */
package media.box;

/**
 * Makes sure that the target box is parsed before the advised method runs.
 */
public class ParseDetailAspect {
    public static ParseDetailAspect INSTANCE;
    private static Throwable initError;

    static {
        // Any failure while creating the instance is kept in initError rather than thrown, so
        // class loading still succeeds and getAspect reports it later.
        try {
            initialize();
        } catch (Throwable throwable) {
            ParseDetailAspect.initError = throwable;
        }
    }

    public static ParseDetailAspect getAspect() {
        // With no instance, throws NoAspectBoundException carrying the stored initialisation error
        // as its cause.
        if (INSTANCE == null) {
            throw new org.mp4parser.aspectj.lang.NoAspectBoundException(
                    "com.googlecode.mp4parser.RequiresParseDetailAspect", initError);
        }
        return ParseDetailAspect.INSTANCE;
    }

    private static void initialize() {
        INSTANCE = new ParseDetailAspect();
    }

    public void aroundParseDetail(org.mp4parser.aspectj.lang.JoinPoint thisJoinPoint) {
        if (!(thisJoinPoint.getTarget() instanceof AbstractBox)) {
            throw new RuntimeException("Only methods in subclasses of " + AbstractBox.class.getName()
                    + " can  be annotated with ParseDetail");
        }
        if (!((AbstractBox) thisJoinPoint.getTarget()).isParsed()) {
            ((AbstractBox) thisJoinPoint.getTarget()).parseDetails();
        }
    }
}
