<?xml version="1.0" encoding="UTF-8"?>
<!-- The invoice page: renders the <invoice> document InvoiceDetailPresenter builds from getInvoice's answer. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="html" encoding="UTF-8"/>
    <xsl:template match="/invoice">
        <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1"/>
                <style>
                    body { font-family: sans-serif; font-size: 14px; margin: 12px; }
                    table { width: 100%; border-collapse: collapse; }
                    td { padding: 4px 0; }
                    td.amount { text-align: right; }
                    tr.total td { font-weight: bold; border-top: 1px solid #999; }
                </style>
            </head>
            <body>
                <h3>Invoice <xsl:value-of select="InvoiceNumber"/></h3>
                <p>
                    <xsl:value-of select="Name"/><br/>
                    <xsl:value-of select="Address"/><br/>
                    Account: <xsl:value-of select="SAN"/>
                </p>
                <table>
                    <tr><td>Invoice date</td><td class="amount"><xsl:value-of select="InvoiceDate"/></td></tr>
                    <tr><td>Due date</td><td class="amount"><xsl:value-of select="DueDate"/></td></tr>
                    <tr><td>Previous balance</td><td class="amount">$<xsl:value-of select="PreviousBalance"/></td></tr>
                    <tr><td>Payments received</td><td class="amount">-$<xsl:value-of select="PaymentsReceived"/></td></tr>
                </table>
                <h4>New charges</h4>
                <table>
                    <xsl:for-each select="Items">
                        <tr><td><xsl:value-of select="Description"/></td><td class="amount">$<xsl:value-of select="Amount"/></td></tr>
                    </xsl:for-each>
                    <tr><td>Total new charges</td><td class="amount">$<xsl:value-of select="NewCharges"/></td></tr>
                    <tr class="total"><td>Total due</td><td class="amount">$<xsl:value-of select="TotalDue"/></td></tr>
                </table>
                <p>Questions about your bill? Call 1-800-555-0100.</p>
            </body>
        </html>
    </xsl:template>
</xsl:stylesheet>
