package br.com.selravio.boleto;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;

/** The text of a PDF's first page, as a reader of the PDF sees it. */
public class PdfText {

    public static String of(byte[] pdf) throws IOException {
        return PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
    }
}
