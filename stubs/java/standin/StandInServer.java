/*
 * Stand-in server for the pattern site, the plus API and the PDF servlet, which can't be had here.
 * On 127.0.0.1 it listens for http on port 80 and for https on port 443, with the key of the key
 * store that javax.net.ssl.keyStore and javax.net.ssl.keyStorePassword name. A GET answers with the
 * file <data folder>/<host>/<path> (the query left out), or 404 where there is none; a POST to
 * /tex10/PdfServlet answers with a PDF of the posted letter. The stubs/hosts file points the host
 * names at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class StandInServer
{
    public static final String PDF_PATH = "/tex10/PdfServlet";

    /** The posted columns in the order the letter shows them; "" stands for an empty line. */
    private static final String[] LETTER_LAYOUT = { "NAME", "TITLE", "STREET", "TOWN", "TEL", "FAX", "MAIL", "WWW", "",
        "RECEIVER", "", "DATE", "", "SUBJECT", "", "SALUTATION", "", "TEXT", "", "GREETING" };

    private final File data;

    private final HttpServer[] servers;

    public StandInServer(File data) throws Exception
    {
        this.data = data;
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.keyStore")), password), password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        servers = new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https };
        for (HttpServer server : servers)
        {
            server.createContext("/", this::handle);
            server.start();
        }
    }

    public void stop()
    {
        for (HttpServer server : servers)
        {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        byte[] body = null;
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && PDF_PATH.equals(path))
        {
            body = drawLetter(readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        else
        {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            File file = new File(new File(data, host), path);
            if (file.isFile())
            {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null)
        {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        }
        else
        {
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(String body)
    {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&"))
        {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    /**
     * One A4 page holding each posted line as it is; a DATE of milliseconds is shown as a date, and
     * empty columns are left out.
     */
    private static byte[] drawLetter(Map<String, String> form) throws IOException
    {
        String date = form.getOrDefault("DATE", "");
        if (date.matches("\\d+"))
        {
            form.put("DATE", DateFormat.getDateInstance().format(new Date(Long.parseLong(date))));
        }
        try (PDDocument doc = new PDDocument())
        {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page))
            {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
                text.setLeading(15);
                text.newLineAtOffset(60, 780);
                for (String column : LETTER_LAYOUT)
                {
                    String value = form.getOrDefault(column, "");
                    if (column.isEmpty() || !value.isEmpty())
                    {
                        for (String line : value.split("\n"))
                        {
                            text.showText(line);
                            text.newLine();
                        }
                    }
                }
                text.endText();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /**
     * Serves the data folder given as the first argument, stubs/data by default, until stopped.
     */
    public static void main(String[] args) throws Exception
    {
        new StandInServer(new File(args.length > 0 ? args[0] : "stubs/data"));
        System.out.println("stand-in server listening on 127.0.0.1:80 and :443");
    }
}
