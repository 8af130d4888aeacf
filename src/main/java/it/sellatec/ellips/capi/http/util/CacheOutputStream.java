/*
 * Buffers written bytes in memory until a write would push the total past size, then moves them
 * into a temporary file, and later writes go to that file. getCache replays every byte written
 * from wherever it lies. close deletes the file, so the cache must be read before closing.
 */
package it.sellatec.ellips.capi.http.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OutputStream kept in memory up to size bytes and, past that, in a temporary file.
 */
public class CacheOutputStream extends OutputStream
{
    private static final Logger logger = LoggerFactory.getLogger(CacheOutputStream.class);
    private final int size;
    private ByteArrayOutputStream memory = new ByteArrayOutputStream();
    private Path file;
    private OutputStream out = memory;

    public CacheOutputStream(int size) throws IOException
    {
        this.size = size;
    }

    @Override
    public void write(int b) throws IOException
    {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        // Checked on each write. With size 4, 3 bytes stay in memory; 5 more give 3+5 > 4, so the
        // 3 are copied to the file and the 5 follow. A total of exactly size stays in memory.
        if (file == null && memory.size() + len > size)
        {
            file = Files.createTempFile("cache", ".tmp");
            out = new BufferedOutputStream(Files.newOutputStream(file));
            memory.writeTo(out);
        }
        out.write(b, off, len);
    }

    public InputStream getCache() throws IOException
    {
        if (file == null)
        {
            return new ByteArrayInputStream(memory.toByteArray());
        }
        // Flushes the BufferedOutputStream so the file holds every written byte before it is
        // reopened for reading.
        out.flush();
        return Files.newInputStream(file);
    }

    @Override
    public void close()
    {
        try
        {
            out.close();
            if (file != null)
            {
                Files.deleteIfExists(file);
            }
        }
        catch (IOException ex)
        {
            logger.error(ex.getMessage(), ex);
        }
    }
}
