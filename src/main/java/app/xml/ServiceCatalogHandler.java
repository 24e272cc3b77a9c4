/*
 * Reads a service catalog from SAX events into two lookup maps: branchesByCode lists, for each
 * branch id, one item per service that names that branch, and categoryLinks lists, for each
 * service id, the categories whose s elements name it. A service or category element becomes the
 * current one and is numbered in document order, its branch, eos and s children attach to it, and
 * its end tag clears it. Attribute names of service and category elements are matched ignoring
 * case.
 */
package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.AdvancedService;

import app.banking.AdvancedServiceItem;
import app.banking.DocumentRef;
import util.ValueParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;

public final class ServiceCatalogHandler extends BaseXmlHandler {

    public final String sourceName;

    /**
     * Рубрики, в которые входит услуга, по идентификатору услуги.
     */
    public final HashMap<String, List<DocumentRef>> categoryLinks;
    /**
     * Услуги ветви по идентификатору ветви.
     */
    public final HashMap<String, List<AdvancedServiceItem>> branchesByCode;

    /**
     * Текущая категория услуг (рубрика).
     */
    public DocumentRef currentCategory;
    /**
     * Текущая услуга.
     */
    public AdvancedService currentService;

    /**
     * The maps are made once per handler, so parsing several documents with one handler adds to
     * the same maps.
     */
    public ServiceCatalogHandler(String sourceName) {
        this.sourceName = sourceName;
        this.branchesByCode = new HashMap<>();
        this.categoryLinks = new HashMap<>();
    }

    /**
     * Running counters that are pre-incremented for each service or category, so the first of each
     * gets number 1.
     */
    public int categoryCount;
    public int serviceCount;

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        super.startElement(uri, localName, name, attributes);
        if (localName.equalsIgnoreCase("service")) {
            currentService = new AdvancedService();
            currentService.number = ++serviceCount;
            for (int i = 0; i < attributes.getLength(); i++) {
                String attrName = attributes.getLocalName(i),
                        attrValue = attributes.getValue(i);
                switch (attrName.toLowerCase()) {
                    case "name":
                        currentService.name = attrValue;
                        break;
                    case "id":
                        currentService.id = attrValue;
                        break;
                    case "title":
                        currentService.title = attrValue;
                        break;
                    case "desc":
                        currentService.description = attrValue;
                        break;
                    case "priority":
                        // priority is parsed with 0 as the fallback argument; attributes not
                        // listed are ignored.
                        currentService.priority = ValueParser.toInt(attrValue, 0);
                        break;
                    case "disabledservaction":
                        currentService.disabledAction = attrValue;
                        break;
                    case "connectedservaction":
                        currentService.connectedAction = attrValue;
                        break;
                }
            }
        } else if (localName.equalsIgnoreCase("branch")) {
            // Branch and eos elements outside a service are ignored, because currentService is
            // null there.
            if (currentService != null) {
                String branchId = attributes.getValue("id");
                if (!TextUtils.isEmpty(branchId)) {
                    AdvancedServiceItem item = new AdvancedServiceItem();
                    item.name = branchId;
                    item.service = this.currentService;
                    // Only available="1" enables the branch entry.
                    item.enabled = "1".equals(attributes.getValue("available"));

                    List<AdvancedServiceItem> items;
                    // Get-or-create per branch id: two services that both name branch 7 leave one
                    // list with two items under 7.
                    if (this.branchesByCode.containsKey(branchId)) {
                        items = this.branchesByCode.get(branchId);
                    } else {
                        items = new ArrayList<>();
                    }
                    items.add(item);
                    this.branchesByCode.put(branchId, items);
                }
            }
        } else if (localName.equalsIgnoreCase("eos")) {
            if (currentService != null) {
                currentService.eosId = attributes.getValue("id");
            }
        } else if (localName.equalsIgnoreCase("category")) {
            currentCategory = new DocumentRef();
            currentCategory.number = ++categoryCount;
            for (int i = 0; i < attributes.getLength(); i++) {
                String attrName = attributes.getLocalName(i),
                        attrValue = attributes.getValue(i);
                switch (attrName.toLowerCase()) {
                    case "id":
                        // идентификатор рубрики не сохраняется
                        break;
                    case "name":
                        currentCategory.text = attrValue;
                        break;
                    case "priority":
                        // A category's priority is stored in its length field.
                        currentCategory.length = ValueParser.toInt(attrValue, 0);
                        break;
                }
            }
        } else if (localName.equalsIgnoreCase("s")) {
            // Each s element inside a category adds that category to the list of the named service
            // id; empty or missing ids are skipped.
            if (currentCategory != null) {
                String serviceId = attributes.getValue("id");
                if (!TextUtils.isEmpty(serviceId)) {
                    List<DocumentRef> links;
                    if (this.categoryLinks.containsKey(serviceId)) {
                        links = this.categoryLinks.get(serviceId);
                    } else {
                        links = new ArrayList<>();
                    }
                    links.add(currentCategory);
                    this.categoryLinks.put(serviceId, links);
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        // Clearing the current service at its end tag makes later branch, eos and icon elements
        // outside any service no-ops.
        if (localName.equalsIgnoreCase("service")) {
            currentService = null;
        } else if (localName.equalsIgnoreCase("icon")) {
            if (currentService != null) {
                // The icon takes the inherited text value at its end tag, and only inside a
                // service.
                currentService.icon = text.toString();
            }
        } else if (localName.equalsIgnoreCase("category")) {
            currentCategory = null;
        }
    }
}
