/*
 * Declares a buffered okio-style byte source that is also a ReadableByteChannel: implementations
 * keep bytes in an in-memory Buffer and offer typed reads, lookahead through peek, searching with
 * indexOf, and bulk transfer to a Sink. The interface holds no code, so all behaviour, including
 * what happens at end of stream, belongs to the implementing class.
 */
package com.ixvonix.lib;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Sink;
import okio.Source;

public interface BufferedSource extends Source, ReadableByteChannel {
    /**
     * Deprecated twin of getBuffer with the same return type; new callers should use getBuffer.
     */
    @Deprecated
    Buffer buffer();

    Buffer getBuffer();

    boolean exhausted() throws IOException;

    void require(long byteCount) throws IOException;

    boolean request(long byteCount) throws IOException;

    byte readByte() throws IOException;

    void readFully(byte[] sink) throws IOException;

    int readInt() throws IOException;

    /**
     * The Le variants read little-endian values; readInt and readShort without the suffix are the
     * big-endian forms in okio's convention.
     */
    int readIntLe() throws IOException;

    long readLong() throws IOException;

    short readShort() throws IOException;

    short readShortLe() throws IOException;

    String readUtf8Line() throws IOException;

    int select(Options options) throws IOException;

    void skip(long byteCount) throws IOException;

    BufferedSource peek();

    long readAll(Sink sink) throws IOException;

    byte[] readAllBytes() throws IOException;

    long indexOf(byte b) throws IOException;

    long indexOf(ByteString bytes) throws IOException;

    void readFully(Buffer sink, long byteCount) throws IOException;

    long readDecimalLong() throws IOException;

    long readHexadecimalUnsignedLong() throws IOException;

    ByteString readByteString(long byteCount) throws IOException;

    InputStream inputStream();

    String readUtf8(long byteCount) throws IOException;

    String readString(Charset charset) throws IOException;

    byte[] readByteArray(long byteCount) throws IOException;
}
