package unnamed;

/**
 * Exception that can carry the Processor involved in the failure.
 */
public class ProcessingException extends MappingException
{
    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    /**
     * @deprecated Use constructor that takes processor as argument
     */
    @Deprecated
    public ProcessingException(Throwable rootCause) {
        super(rootCause);
    }

    /**
     * @deprecated Use constructor that takes processor as argument
     */
    @Deprecated
    public ProcessingException(String msg) {
        super(msg, (SourceLocation) null);
    }

    /**
     * @deprecated Use constructor that takes processor as argument
     */
    @Deprecated
    public ProcessingException(String msg, Throwable rootCause) {
        super(msg, null, rootCause);
    }

    public ProcessingException(Throwable rootCause, Processor proc) {
        super(rootCause);
        // Set after the super call so getProcessor returns it; null is accepted.
        _processor = proc;
    }

    public ProcessingException(String msg, Processor proc) {
        super(msg, (SourceLocation) null);
        _processor = proc;
    }

    public ProcessingException(String msg, Throwable rootCause,
                               Processor proc) {
        super(msg, null, rootCause);
        _processor = proc;
    }

    /**
     * Fixed id so serialized instances stay readable across compatible class changes.
     */
    public static final long serialVersionUID = 123L;

    /*
    /**********************************************************************
    /* Extended API; factory methods
    /**********************************************************************
     */

	/**
	 * Sets the processor after construction.
	 */
	public ProcessingException withGenerator(Processor g)
	{
		// Mutates and returns this same exception rather than building a new one.
		_processor = g;
		return this;
	}

    /*
    /**********************************************************************
    /* Accessors
    /**********************************************************************
     */

    @Override
    public Processor getProcessor() { return _processor; }
    /**
     * Transient, so the processor is not serialized and is null after deserialization.
     */
    public transient Processor _processor;
}
