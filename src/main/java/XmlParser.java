import org.xml.sax.SAXException;

/**
 * Hands a text payload to a handler as its writer and dispatches the
 * handler.
 */
public class XmlParser {

    private Dispatcher dispatcher;

    public XmlParser() {
        this.dispatcher = new Dispatcher();
    }

    public void parse(String payload, Escapes handler)
        throws SAXException {
        int sync = Escapes.counter;
        handler.setWriter(new TextBuffer(payload));
        dispatcher.dispatch(handler);
        if (sync!=0)
            ++Log.counter;
    }

}
