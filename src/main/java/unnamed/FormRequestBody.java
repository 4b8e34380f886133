package unnamed;

/**
 * Request body holding the form parameters already serialized by OutgoingRequestBody.createFormBody.
 */
public class FormRequestBody extends OutgoingRequestBody {
    public String contentType;
    public String content;

    public FormRequestBody(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public String getContent() {
        return content;
    }
}
