/*
 * The project's base for IQ packets. createResultIQ builds the empty result reply to a get or set
 * request. writeObject and readObject write the packet id, to, from and type by hand after the
 * default fields, so a deserialized packet still carries its identity and routing.
 */
package com.videogo.smack.packet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The project's IQ packet, on Smack 3.1.0's IQ. It can travel in an Intent extra (Serializable:
 * the packet id, addresses and type go with it), and answers a received IQ with a result IQ.
 */
public abstract class IQ extends org.jivesoftware.smack.packet.IQ implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An empty IQ of type result for the request: same packet id, addresses swapped. Requests
     * of type get or set only.
     */
    public static IQ createResultIQ(final IQ request) {
        // A result or error IQ cannot be answered; the exception message includes the offending
        // packet's XML.
        if (request.getType() != Type.GET && request.getType() != Type.SET) {
            throw new IllegalArgumentException("IQ must be of type 'set' or 'get'. Original IQ: " + request.toXML());
        }
        IQ result = new IQ() {
            @Override
            public String getChildElementXML() {
                return null;
            }
        };
        result.setType(Type.RESULT);
        result.setPacketID(request.getPacketID());
        // Swapping to and from routes the reply back to the sender, and the shared packet id lets
        // the sender match the reply to its request.
        result.setFrom(request.getTo());
        result.setTo(request.getFrom());
        return result;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getPacketID());
        out.writeObject(getTo());
        out.writeObject(getFrom());
        // The type is written as its text form and restored with Type.fromString; when no type is
        // set, null is written and then skipped on reading.
        out.writeObject(getType() == null ? null : getType().toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // These reads must follow the order in which writeObject wrote the values: packet id, to,
        // from, type.
        setPacketID((String) in.readObject());
        setTo((String) in.readObject());
        setFrom((String) in.readObject());
        String type = (String) in.readObject();
        if (type != null) {
            setType(Type.fromString(type));
        }
    }
}
