package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.Tooltip;

import org.xml.sax.Attributes;

import app.banking.AccountRegistry;
import util.ValueParser;

/**
 * Предназначен для парсинга текста подсказок к полям электронного документа.
 *
 * <pre>
 *     <TOOLTIPS>
 *      <f n="/rs:schema/rs:data/z:row/AccCur" v="#97863#" required="" maxLength="20" requiredError="" maxLengthError=""/>
 *      <f n="/rs:schema/rs:data/z:row/AdditPaymInfo" v="#96425#" required="1" maxLength="100" requiredError="#97244#" maxLengthError="#96426#"/>
 *      <f n="/rs:schema/rs:data/z:row/AdequateReceived" v="#57457#" required="" maxLength="" requiredError="" maxLengthError=""/>
 *      <f n="/rs:schema/rs:data/z:row/AdequateTransfer" v="#24800#" required="" maxLength="" requiredError="" maxLengthError=""/>
 *      <f n="/rs:schema/rs:data/z:row/Amount" v="#96397#" required="1" maxLength="" requiredError="#97242#" maxLengthError=""/>
 *      <f n="/rs:schema/rs:data/z:row/BenAccCurVid" v="#62569#" required="" maxLength="" requiredError="" maxLengthError=""/>
 *      <f n="/rs:schema/rs:data/z:row/BenPers" v="#51022#" required="" maxLength="" requiredError="" maxLengthError=""/>
 *    </TOOLTIPS>
 * </pre>
 *
 */
public final class TooltipHandler extends BaseListHandler<Tooltip> {

    /**
     * наименование документа
     */
    public final String fieldName;

    /**
     * @param documentName - наименование документа запрос описания полей которого отправлялся
     */
    public TooltipHandler(final AccountRegistry registry, final String documentName) {
        super(registry);
        // fieldName here receives the document name, which is copied into each
        // Tooltip.documentName.
        fieldName = documentName;
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attributes) {

        super.startElement(namespaceURI, localName, qName, attributes);

        // Any exception is swallowed, so a tooltip that fails midway is not added and parsing
        // continues.
        try {

            if (localName.equalsIgnoreCase("f")) {

                String attributeName = attributes.getValue("n");

                // f elements with a missing or empty n attribute yield no tooltip.
                if (!TextUtils.isEmpty(attributeName)) {

                    Tooltip tooltip = new Tooltip();
                    tooltip.documentName = fieldName;

                    for (int i = 0, count = attributes.getLength(); i < count; i++) {

                        // Lowercasing lets maxLength and requiredError match the lowercase cases
                        // below.
                        String attrName = attributes.getLocalName(i).toLowerCase();
                        String attrValue = attributes.getValue(i);

                        switch (attrName) {
                            case "n":
                                tooltip.fieldName = attrValue;
                                break;
                            case "v":
                                tooltip.tooltipText = attrValue;
                                break;
                            case "required":
                                // Only "1" marks a field required. The empty value seen in the
                                // samples gives false.
                                tooltip.required = "1".equals(attrValue);
                                break;
                            case "requirederror":
                                tooltip.requiredError = attrValue;
                                break;
                            case "maxlength":
                                // 0 is passed as the fallback for empty values such as
                                // maxLength="".
                                tooltip.maxLength = ValueParser.toInteger(attrValue, 0);
                                break;
                            case "maxlengtherror":
                                tooltip.maxLengthError = attrValue;
                                break;
                        }
                    }

                    items.add(tooltip);
                }

            }

        } catch (Exception e) {
        }
    }
}
