package com.brividor.baseBaseUi.base.callback2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A multipart/form-data body. A file stream is read to the end when it is added, so the caller may
 * close it as soon as the request is built.
 */
public class MultipartEntity implements HttpEntity {

    private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Consts.UTF_8);
    private HttpEntity entity;
    private IOException readError;

    public void addPart(String key, String value) {
        builder.addTextBody(key, value, ContentType.create("text/plain", Consts.UTF_8));
        entity = null;
    }

    public void addFile(String key, String fileName, InputStream stream, boolean isLast) {
        addFile(key, fileName, stream, "application/octet-stream", isLast);
    }

    /**
     * isLast marks the final file; the closing boundary is written after the last part whatever
     * the order.
     */
    public void addFile(String key, String fileName, InputStream stream, String contentType, boolean isLast) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            builder.addBinaryBody(key, out.toByteArray(), ContentType.create(contentType), fileName);
            entity = null;
        } catch (IOException e) {
            e.printStackTrace();
            readError = e;
        }
    }

    private HttpEntity built() {
        if (entity == null) {
            entity = builder.build();
        }
        return entity;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        return built().getContentLength();
    }

    @Override
    public Header getContentType() {
        return built().getContentType();
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A file part that could not be read fails the request instead of sending it without it.
        if (readError != null) {
            throw readError;
        }
        built().writeTo(outstream);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    @Deprecated
    public void consumeContent() {
    }
}
